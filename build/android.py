#!/usr/bin/env python3
"""The Android part of the Maven build: library AARs, resources and R.

Maven puts no AAR on a class path and has no aapt step, so this script, run in generate-sources:
- copies src/main/java to target/src-main, less the sources on the pom's exclusion list;
- empties target/classes, so that no class of a source since excluded stays behind;
- unpacks each AAR that maven-dependency-plugin copied: its classes go into target/classes
  (test AARs into target/test-classes), its res and assets are gathered;
- patches the library res that Debian's aapt (API 29 framework) can't read;
- runs aapt over the app's res and the libraries' res and writes R.java for the app package,
  its nested classes made non-final, and a thin R for each library package extending it.
"""
import os, re, shutil, subprocess, sys, zipfile

base, target, package = sys.argv[1], sys.argv[2], sys.argv[3]
excluded = sys.argv[4] if len(sys.argv) > 4 else ''
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def copy_sources():
    skip = {l.strip() for l in excluded.splitlines() if l.strip()}
    src, out = os.path.join(base, 'src/main/java'), os.path.join(target, 'src-main')
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel in skip:
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, f), os.path.join(out, rel))


def unpack_jar(jar, into, prefix):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/'):
                continue
            dest = n
            if n.startswith('META-INF/') and n.endswith('.kotlin_module'):
                dest = 'META-INF/%s-%s' % (prefix, os.path.basename(n))
            elif n.startswith('META-INF/') and not n.startswith('META-INF/services/'):
                continue
            path = os.path.join(into, dest)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(z.read(n))


def unpack_aars(kind, classes_dir):
    """Unpacks target/aar/<kind>/*.aar; returns [(name, manifest package, res dir or None, assets dir or None)]."""
    found = []
    folder = os.path.join(target, 'aar', kind)
    if not os.path.isdir(folder):
        return found
    for aar in sorted(os.listdir(folder)):
        if not aar.endswith('.aar'):
            continue
        name = aar[:-4]
        out = os.path.join(target, 'aar-unpacked', name)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(folder, aar)) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for i, jar in enumerate(jars):
            if os.path.exists(jar):
                unpack_jar(jar, classes_dir, '%s-%d' % (name, i))
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res')
        assets = os.path.join(out, 'assets')
        found.append((name, pkg, res if os.path.isdir(res) and os.listdir(res) else None,
                      assets if os.path.isdir(assets) else None))
    return found


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x01[0-9a-f]+ android:attr/(\w+)', out))


def patch_res(res, known):
    """Makes a library's res readable by aapt v1 with the API-29 framework (see build notes)."""
    local_attrs = set()
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml'):
                text = open(os.path.join(root, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = orig = open(path, encoding='utf-8').read()

            def attr(m):
                if m.group(1) in known:
                    return m.group(0)
                local_attrs.add(m.group(1))
                return m.group(0).replace('android:' + m.group(1), 'android_' + m.group(1))
            text = re.sub(r'<attr name="android:(\w+)"[^>]*?/?>', attr, text)
            text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', text)
            text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r'<attr \1', text)
            text = re.sub(r'<item name="android:(\w+)"', lambda m: m.group(0) if m.group(1) in known
                          else '<item name="android_%s"' % m.group(1), text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), ''), text)
            text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            if '/layout' in root:
                text = re.sub(r'"@id/', '"@+id/', text)
            if text != orig:
                open(path, 'w', encoding='utf-8').write(text)
    return local_attrs


def add_local_attrs(res, names):
    if names:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'zz_local_attrs.xml'), 'w') as f:
            f.write('<resources>\n%s</resources>\n' % ''.join('  <attr name="android_%s" format="reference|string|integer|float|boolean|color|dimension|enum|flags|fraction"/>\n' % n for n in sorted(names)))


def main():
    copy_sources()
    classes = os.path.join(target, 'classes')
    shutil.rmtree(classes, ignore_errors=True)  # no stale classes of sources since excluded
    libraries = unpack_aars('main', classes)
    unpack_aars('test', os.path.join(target, 'test-classes'))
    known = framework_attrs()
    res_dirs, assets = [], os.path.join(target, 'android', 'assets')
    shutil.rmtree(assets, ignore_errors=True)
    app_assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(app_assets):
        shutil.copytree(app_assets, assets)
    os.makedirs(assets, exist_ok=True)
    local = set()
    for name, pkg, res, lib_assets in libraries:
        if res:
            local |= patch_res(res, known)
            res_dirs.append(res)
        if lib_assets:
            shutil.copytree(lib_assets, assets, dirs_exist_ok=True)
    if res_dirs:
        add_local_attrs(res_dirs[0], local)
    gen = os.path.join(target, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-S', os.path.join(base, 'src/main/res')]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-A', assets, '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'android', 'resources.ap_')]
    subprocess.run(cmd, check=True)
    r_path = os.path.join(gen, *package.split('.'), 'R.java')
    text = open(r_path, encoding='utf-8').read()
    text = text.replace('public static final class ', 'public static class ')
    open(r_path, 'w', encoding='utf-8').write(text)
    nested = re.findall(r'public static class (\w+) \{', text)
    for pkg in sorted({p for _, p, _, _ in libraries} - {package}):
        out = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % pkg)
            for n in nested:
                f.write('    public static class %s extends %s.R.%s {}\n' % (n, package, n))
            f.write('}\n')


main()

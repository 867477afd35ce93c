/*
 * Supplies one swatch row per string in colors, in array order, and paints each row's background
 * with either a gradient drawable or a parsed color.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.free.video.maker.music.slide.maker.R;

public class ColorAdapter extends BaseAdapter {

    public String[] colors;
    public Context context;

    public ColorAdapter(String[] colors, Context context) {
        this.colors = colors;
        this.context = context;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the returned view never keeps the background of
        // an earlier row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        LinearLayout lnColor = convertView.findViewById(R.id.ln_color);
        String color = colors[position];
        // Only the exact string "graden" selects the R.drawable.gradien background. Every other
        // entry goes to Color.parseColor, which accepts forms such as "#FF0000" and throws
        // IllegalArgumentException for text it cannot parse.
        if (color.equals("graden")) {
            lnColor.setBackground(context.getResources().getDrawable(R.drawable.gradien));
        } else
            lnColor.setBackgroundColor(Color.parseColor(color));
        return convertView;
    }
}

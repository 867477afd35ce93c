package androidx.databinding;

/**
 * The root mapper that DataBindingUtil instantiates. It merges the app module's mapper, whose
 * dependencies bring in the ads module's and the base adapters' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.video.maker.videomakerpro.DataBinderMapperImpl());
    }
}

package androidx.databinding;

/**
 * Stands for the class that the Android build generates for the app (there is no Android Gradle
 * build here): DataBindingUtil's mapper, which merges the app's own mapper and, through it, the
 * mappers of the data-binding libraries it uses.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.prisalin.agentapp2.DataBinderMapperImpl());
    }
}

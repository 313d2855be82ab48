// Stand-in for CoreConfig of the unserved photo picker library (cn.finalteam.galleryfinal);
// written from the app's calls, not the library's code.
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * Everything {@link GalleryFinal#init(CoreConfig)} needs: the context the picker starts from,
 * the image loader, the colours and the functions.
 */
public class CoreConfig {

    private final Context context;
    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;
    private final boolean noAnimcation;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
        noAnimcation = builder.noAnimcation;
    }

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    /** True when the picker opens and closes without a transition animation. */
    public boolean isNoAnimcation() {
        return noAnimcation;
    }

    /**
     * Only the function settings and the no-animation switch can be added; the library's builder
     * also takes a take-photo folder, an edit cache folder, a pause-on-scroll listener and an
     * animation.
     */
    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private boolean noAnimcation;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            this.noAnimcation = noAnimcation;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}

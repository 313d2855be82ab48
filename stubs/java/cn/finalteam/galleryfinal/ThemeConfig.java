// Stand-in for ThemeConfig of the unserved photo picker library (cn.finalteam.galleryfinal);
// written from the app's calls, not the library's code.
package cn.finalteam.galleryfinal;

/**
 * Colours of the picker's screens. The stand-in picks through the system's own picker, which
 * draws in its own colours; the values are kept with the configuration.
 */
public class ThemeConfig {

    /**
     * Stored with no getters, and only six colours; the library's ThemeConfig has getters, more
     * colours and icons, and ready themes such as DEFAULT and DARK.
     */
    private final int titleBarTextColor;
    private final int titleBarBgColor;
    private final int checkNornalColor;
    private final int checkSelectedColor;
    private final int fabNornalColor;
    private final int fabPressedColor;

    private ThemeConfig(Builder builder) {
        titleBarTextColor = builder.titleBarTextColor;
        titleBarBgColor = builder.titleBarBgColor;
        checkNornalColor = builder.checkNornalColor;
        checkSelectedColor = builder.checkSelectedColor;
        fabNornalColor = builder.fabNornalColor;
        fabPressedColor = builder.fabPressedColor;
    }

    /** Colours are ARGB values. */
    public static class Builder {
        private int titleBarTextColor = 0xFFFFFFFF;
        private int titleBarBgColor = 0xFF3F51B5;
        private int checkNornalColor = 0xFFD2D2D7;
        private int checkSelectedColor = 0xFF3F51B5;
        private int fabNornalColor = 0xFF3F51B5;
        private int fabPressedColor = 0xFF303F9F;

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}

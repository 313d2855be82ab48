// Stand-in for FunctionConfig of the unserved photo picker library (cn.finalteam.galleryfinal);
// written from the app's calls, not the library's code.
package cn.finalteam.galleryfinal;

/**
 * What the picker offers. The stand-in picks through the system's own picker, which has no
 * camera, edit, crop, rotate or preview step of its own; those switches are kept with the
 * configuration. The largest number of pictures caps a multiple pick.
 */
public class FunctionConfig {

    /**
     * The switches are stored but never read back: only getMaxSize has a getter, where the
     * library's FunctionConfig has one for each switch and also offers crop size, forced crop and
     * preselected paths.
     */
    private final boolean enableEdit;
    private final boolean enableCrop;
    private final boolean enableRotate;
    private final boolean enableCamera;
    private final boolean cropSquare;
    private final boolean enablePreview;
    private final int maxSize;

    private FunctionConfig(Builder builder) {
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        enableRotate = builder.enableRotate;
        enableCamera = builder.enableCamera;
        cropSquare = builder.cropSquare;
        enablePreview = builder.enablePreview;
        maxSize = builder.maxSize;
    }

    /** Largest number of pictures one pick returns. */
    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean enableRotate;
        private boolean enableCamera;
        private boolean cropSquare;
        private boolean enablePreview;
        private int maxSize = 9;

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}

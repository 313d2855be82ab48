// Stand-in for PhotoInfo of the unserved photo picker library (cn.finalteam.galleryfinal);
// written from the app's calls, not the library's code.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/**
 * One picked picture: its position in the pick and the path of its local file.
 */
public class PhotoInfo implements Serializable {

    /**
     * No width or height fields, which the library's PhotoInfo has.
     */
    private int photoId;
    private String photoPath;

    public PhotoInfo(int photoId, String photoPath) {
        this.photoId = photoId;
        this.photoPath = photoPath;
    }

    public int getPhotoId() {
        return photoId;
    }

    /** Absolute path of the picture's file on this device. */
    public String getPhotoPath() {
        return photoPath;
    }
}

// Replacement for the ImagePicker library's com.lzy.imagepicker.bean.ImageItem: one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** 图片的本地绝对路径 */
    public String path;
}

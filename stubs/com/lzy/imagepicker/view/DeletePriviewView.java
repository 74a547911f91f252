// Stand-in for the app's variant of the image picker (com.lzy.imagepicker, not served): the screen
// that opened the preview is told which of its image slots was deleted there.
package com.lzy.imagepicker.view;

public interface DeletePriviewView {
    /** The image of the slot given to ImagePreviewDelActivity.a(view, id) was deleted. */
    void c(int id);
}

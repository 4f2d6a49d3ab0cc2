/*
 * Declares DetailWindow as a package-private PopupWindow subclass that adds nothing.
 */
package com.dramedor.egoos;

import android.widget.PopupWindow;

class DetailWindow extends PopupWindow {
}

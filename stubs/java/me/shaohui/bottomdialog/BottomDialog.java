// Stand-in for me.shaohui BottomDialog, not the vendor's code. The app only declares a field of this type.
package me.shaohui.bottomdialog;

public class BottomDialog {
}

// Stand-in for the unserved XPopup library (com.lxj.xpopup): only the members this app calls.
package com.lxj.xpopup.enums;

/** Where an attached popup opens; centre popups ignore it. */
public enum PopupPosition {
    Right
}

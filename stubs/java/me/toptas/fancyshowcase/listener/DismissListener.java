// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase:fancyshowcaseview, not served): dims the
// window except for a hole around one view, shows a title, and closes on touch.

package me.toptas.fancyshowcase.listener;

public interface DismissListener {
    void onDismiss(String id);

    void onSkipped(String id);
}

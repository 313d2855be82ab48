// Stand-in for FinestWebView of the unserved in-app browser library
// (com.thefinestartist.finestwebview); written from the app's calls, not the library's code.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a web page in {@link FinestWebViewActivity}, styled by the {@link Builder}'s settings.
 */
public class FinestWebView {

    static final String EXTRA_URL = "finestwebview.url";
    static final String EXTRA_THEME = "finestwebview.theme";
    static final String EXTRA_TITLE = "finestwebview.title";
    static final String EXTRA_SHOW_URL = "finestwebview.showUrl";
    static final String EXTRA_UPDATE_TITLE = "finestwebview.updateTitleFromHtml";
    static final String EXTRA_STATUS_BAR_COLOR = "finestwebview.statusBarColorRes";
    static final String EXTRA_TOOLBAR_COLOR = "finestwebview.toolbarColorRes";
    static final String EXTRA_TITLE_COLOR = "finestwebview.titleColorRes";
    static final String EXTRA_URL_COLOR = "finestwebview.urlColorRes";
    static final String EXTRA_ICON_COLOR = "finestwebview.iconDefaultColorRes";
    static final String EXTRA_PROGRESS_COLOR = "finestwebview.progressBarColorRes";
    static final String EXTRA_DIVIDER_HEIGHT = "finestwebview.dividerHeight";
    static final String EXTRA_MENU_REFRESH = "finestwebview.showMenuRefresh";
    static final String EXTRA_MENU_SHARE_VIA = "finestwebview.showMenuShareVia";
    static final String EXTRA_MENU_COPY_LINK = "finestwebview.showMenuCopyLink";
    static final String EXTRA_MENU_OPEN_WITH = "finestwebview.showMenuOpenWith";
    static final String EXTRA_STRING_REFRESH = "finestwebview.stringResRefresh";
    static final String EXTRA_STRING_SHARE_VIA = "finestwebview.stringResShareVia";
    static final String EXTRA_STRING_COPY_LINK = "finestwebview.stringResCopyLink";
    static final String EXTRA_STRING_OPEN_WITH = "finestwebview.stringResOpenWith";
    static final String EXTRA_STRING_COPIED = "finestwebview.stringResCopiedToClipboard";
    static final String EXTRA_CLOSE_ENTER = "finestwebview.animationCloseEnter";
    static final String EXTRA_CLOSE_EXIT = "finestwebview.animationCloseExit";

    /**
     * Collects the page's look and menu, then {@link #show(String)} opens it. Colour, string,
     * dimension and drawable arguments are resource ids; 0 keeps the default. Settings the
     * stand-in page has no part for (pull-to-refresh, divider style, menu look) are accepted and
     * have no effect.
     */
    public static class Builder {
        private final Context context;
        private int theme;
        private String titleDefault;
        private boolean showUrl = true;
        private boolean updateTitleFromHtml = true;
        private int statusBarColorRes;
        private int toolbarColorRes;
        private int titleColorRes;
        private int urlColorRes;
        private int iconDefaultColorRes;
        private int progressBarColorRes;
        private int dividerHeight = -1;
        private boolean showMenuRefresh = true;
        private boolean showMenuShareVia = true;
        private boolean showMenuCopyLink = true;
        private boolean showMenuOpenWith = true;
        private int stringResRefresh;
        private int stringResShareVia;
        private int stringResCopyLink;
        private int stringResOpenWith;
        private int stringResCopiedToClipboard;
        private int animationOpenEnter;
        private int animationOpenExit;
        private int animationCloseEnter;
        private int animationCloseExit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder titleDefault(String title) {
            this.titleDefault = title;
            return this;
        }

        public Builder showUrl(boolean showUrl) {
            this.showUrl = showUrl;
            return this;
        }

        public Builder updateTitleFromHtml(boolean updateTitleFromHtml) {
            this.updateTitleFromHtml = updateTitleFromHtml;
            return this;
        }

        public Builder statusBarColorRes(int colorRes) {
            this.statusBarColorRes = colorRes;
            return this;
        }

        public Builder toolbarColorRes(int colorRes) {
            this.toolbarColorRes = colorRes;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder urlColorRes(int colorRes) {
            this.urlColorRes = colorRes;
            return this;
        }

        public Builder iconDefaultColorRes(int colorRes) {
            this.iconDefaultColorRes = colorRes;
            return this;
        }

        public Builder progressBarColorRes(int colorRes) {
            this.progressBarColorRes = colorRes;
            return this;
        }

        public Builder stringResCopiedToClipboard(int stringRes) {
            this.stringResCopiedToClipboard = stringRes;
            return this;
        }

        public Builder stringResCopyLink(int stringRes) {
            this.stringResCopyLink = stringRes;
            return this;
        }

        public Builder stringResOpenWith(int stringRes) {
            this.stringResOpenWith = stringRes;
            return this;
        }

        public Builder stringResRefresh(int stringRes) {
            this.stringResRefresh = stringRes;
            return this;
        }

        public Builder stringResShareVia(int stringRes) {
            this.stringResShareVia = stringRes;
            return this;
        }

        public Builder showMenuCopyLink(boolean show) {
            this.showMenuCopyLink = show;
            return this;
        }

        public Builder showMenuOpenWith(boolean show) {
            this.showMenuOpenWith = show;
            return this;
        }

        public Builder showMenuShareVia(boolean show) {
            this.showMenuShareVia = show;
            return this;
        }

        public Builder showMenuRefresh(boolean show) {
            this.showMenuRefresh = show;
            return this;
        }

        /** The stand-in page has no pull-to-refresh; the menu's refresh entry reloads. */
        public Builder showSwipeRefreshLayout(boolean show) {
            return this;
        }

        /** The stand-in page has no pull-to-refresh, so no spinner to colour. */
        public Builder swipeRefreshColorRes(int colorRes) {
            return this;
        }

        /** The stand-in's menu is the platform's popup menu, drawn in its own look. */
        public Builder menuSelector(int selectorRes) {
            return this;
        }

        /** The stand-in's menu is the platform's popup menu, drawn in its own look. */
        public Builder menuTextGravity(int gravity) {
            return this;
        }

        /** The stand-in's menu is the platform's popup menu, drawn in its own look. */
        public Builder menuTextPaddingLeftRes(int dimenRes) {
            return this;
        }

        /** Height in pixels of the line under the title bar; 0 draws none. */
        public Builder dividerHeight(int height) {
            this.dividerHeight = height;
            return this;
        }

        /** The stand-in's divider is always a plain line. */
        public Builder gradientDivider(boolean gradientDivider) {
            return this;
        }

        /** Animations for opening the page (enter, exit) and closing it (enter, exit). */
        public Builder setCustomAnimations(int animationOpenEnter, int animationOpenExit,
                int animationCloseEnter, int animationCloseExit) {
            this.animationOpenEnter = animationOpenEnter;
            this.animationOpenExit = animationOpenExit;
            this.animationCloseEnter = animationCloseEnter;
            this.animationCloseExit = animationCloseExit;
            return this;
        }

        /** Starts {@link FinestWebViewActivity} on the given address. */
        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_THEME, theme)
                    .putExtra(EXTRA_TITLE, titleDefault)
                    .putExtra(EXTRA_SHOW_URL, showUrl)
                    .putExtra(EXTRA_UPDATE_TITLE, updateTitleFromHtml)
                    .putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColorRes)
                    .putExtra(EXTRA_TOOLBAR_COLOR, toolbarColorRes)
                    .putExtra(EXTRA_TITLE_COLOR, titleColorRes)
                    .putExtra(EXTRA_URL_COLOR, urlColorRes)
                    .putExtra(EXTRA_ICON_COLOR, iconDefaultColorRes)
                    .putExtra(EXTRA_PROGRESS_COLOR, progressBarColorRes)
                    .putExtra(EXTRA_DIVIDER_HEIGHT, dividerHeight)
                    .putExtra(EXTRA_MENU_REFRESH, showMenuRefresh)
                    .putExtra(EXTRA_MENU_SHARE_VIA, showMenuShareVia)
                    .putExtra(EXTRA_MENU_COPY_LINK, showMenuCopyLink)
                    .putExtra(EXTRA_MENU_OPEN_WITH, showMenuOpenWith)
                    .putExtra(EXTRA_STRING_REFRESH, stringResRefresh)
                    .putExtra(EXTRA_STRING_SHARE_VIA, stringResShareVia)
                    .putExtra(EXTRA_STRING_COPY_LINK, stringResCopyLink)
                    .putExtra(EXTRA_STRING_OPEN_WITH, stringResOpenWith)
                    .putExtra(EXTRA_STRING_COPIED, stringResCopiedToClipboard)
                    .putExtra(EXTRA_CLOSE_ENTER, animationCloseEnter)
                    .putExtra(EXTRA_CLOSE_EXIT, animationCloseExit);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivity(intent);
                // With no custom animations set, this stub keeps the platform's default
                // transition. The library instead falls back to its own bundled open and close
                // animations.
                if (animationOpenEnter != 0 || animationOpenExit != 0) {
                    activity.overridePendingTransition(animationOpenEnter, animationOpenExit);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}

// Stand-in for the UC game SDK, written for this project.

package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE,
    PORTRAIT
}

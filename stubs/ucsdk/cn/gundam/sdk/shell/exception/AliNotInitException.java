// Stand-in for the UC game SDK, written for this project.

package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}

// Stand-in for the UC game SDK, written for this project.

package cn.gundam.sdk.shell.even;

/**
 * Base class for event receivers; subclasses declare methods annotated with {@link Subscribe}.
 */
public abstract class SDKEventReceiver {
}

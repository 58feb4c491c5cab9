// A call that succeeded with nothing more to say.
package jd.wjlogin_sdk.model;

/**
 * Carries no fields, so one instance says the same as any other.
 */
public class SuccessResult {
}

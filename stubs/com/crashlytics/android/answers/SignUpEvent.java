// Stand-in for Fabric Answers' sign-up event (analytics cannot be had here).
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {

    public SignUpEvent() {
        super("sign_up");
    }

    public SignUpEvent putMethod(String method) {
        return put("method", method);
    }
}

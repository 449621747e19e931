/*
 * Shows the comment submit status as a toast and clears the username, content and captcha inputs
 * whatever the status says; the captcha image itself is not reloaded.
 */
package com.sytevik.yntd;

import android.widget.Toast;

import com.sytevik.yntd.util.ResultCallback;

class RecommendSubmitCallback implements ResultCallback {

    final RecommendActivity activity;

    RecommendSubmitCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, Object status) {
        Toast msg = Toast.makeText(this.activity, status.toString(), Toast.LENGTH_SHORT);
        msg.show();
        this.activity.usernameInput.setText("");
        this.activity.contentInput.setText("");
        this.activity.captchaInput.setText("");
    }
}

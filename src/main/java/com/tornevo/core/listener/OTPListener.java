/*
 * OTP sign-in callbacks on top of CommonListener: code sent, wrong code, verified response,
 * profile updated.
 */
package com.tornevo.core.listener;

import com.tornevo.core.communication.OTPSignInResponse;

public interface OTPListener extends CommonListener {
    void OTPSentSuccessfully(String message);
    void inCorrectOTP();
    void verifiedSuccessfully(OTPSignInResponse response);
    void profileUpdated(String message);
}

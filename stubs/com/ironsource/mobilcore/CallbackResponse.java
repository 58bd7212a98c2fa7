// Stand-in for the offer-wall service's callback, which can't be had here.
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE { CONFIRMED }

    void onConfirmation(TYPE type);
}

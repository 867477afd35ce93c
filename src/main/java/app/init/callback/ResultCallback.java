/*
 * Callback that receives one success-or-failure flag when an operation ends.
 */
package app.init.callback;

public interface ResultCallback {

    void onResult(boolean success);
}

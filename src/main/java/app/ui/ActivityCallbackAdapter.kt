/*
 * Bridges the application's init callback to an activity, which shows its prompts whether
 * initialization succeeds or fails.
 */
package app.ui

import app.boot.MainApplication

internal class ActivityCallbackAdapter(val activity: AdsActivity) : MainApplication.InitCallback
{
    override fun onSuccess()
    {
        activity.showPrompts()
    }

    override fun onFailure()
    {
        activity.showPrompts()
    }
}

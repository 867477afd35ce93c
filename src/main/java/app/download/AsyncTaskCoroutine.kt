/*
 * Runs a job in three steps: onPreExecute on the main dispatcher, then doInBackground on the IO
 * dispatcher, then onPostExecute back on the main dispatcher. The background value reaches the
 * last step through the result field.
 */
package app.download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * [I] is the doInBackground data type
 * [O] is the onPostExecute data type
 */
abstract class AsyncTaskCoroutine<I, O> {

    /**
     * Written on an IO thread, and read on the main thread only after await returns.
     */
    var result: O? = null

    fun execute(vararg input: I) {
        GlobalScope.launch(Dispatchers.Main) {
            onPreExecute()
            callAsync(*input)
        }
    }

    abstract fun doInBackground(vararg params: I): O

    open fun onPreExecute() {}

    open fun onPostExecute(result:O?) {}

    private suspend fun callAsync(vararg input: I) {
        GlobalScope.async(Dispatchers.IO) {
            result = doInBackground(*input)
        }.await()
        GlobalScope.launch(Dispatchers.Main) {
            onPostExecute(result)
        }
    }

}

/*
 * Process-wide singleton slot holding the RemoteServices that DataFetcher builds once and reuses.
 */
package app.download

import app.net.client.ClientHolder
import com.video.maker.videomakerpro.network.RemoteServices

class ServiceHolder : ClientHolder() {
    var services: RemoteServices? = null

    companion object {
        var instance: ServiceHolder? = null
    }
}

package ixbezo.cucumbering.data.network.pool

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

import ixbezo.cucumbering.data.network.model.ObjData
import ixbezo.cucumbering.data.network.model.ObjTacking

interface RemoteServices {
    /**
     * Event tracking api
     * @param url Tracking api link
     * @param data Data to post
     * @return [ObjTacking] object
     */
    @FormUrlEncoded
    @POST
    suspend fun trackingData(@Url url: String, @Field("datas") data: String, @Field("token") token: String): ObjTacking

    /**
     * Same form POST shape as trackingData, but the response is parsed as ObjData.
     */
    @FormUrlEncoded
    @POST
    suspend fun fetchData(@Url url: String, @Field("datas") data: String, @Field("token") token: String): ObjData

}

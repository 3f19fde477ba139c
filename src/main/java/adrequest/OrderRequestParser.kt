package adrequest

import adcore.AdLoadRequest
import adorder.AccountOrder
import adorder.DetailOrder
import adorder.LayoutOrder
import adorder.OtherOrder
import adparam.AdParam
import android.content.Context
import org.json.JSONException

object OrderRequestParser {

    private fun parseAndAdd(
        context: Context?,
        requestList: ArrayList<AdLoadRequest>,
        serverOrder: String,
        accountId: String,
        adParam: AdParam?
    ) {
        try {
            val jsonArray = org.json.JSONArray(serverOrder)
            val length = jsonArray.length()
            for (i in 0 until length) {
                val order = jsonArray.getString(i)
                if (order.startsWith("")) {
                    val orderId = order.replace("", "")
                    RequestBuilder.appendAccountRequest(
                        requestList,
                        AccountOrder(accountId, orderId),
                        order
                    )
                } else if (order.startsWith("")) {
                    val orderId = order.replace("", "")
                    RequestBuilder.appendOtherRequest(
                        requestList,
                        OtherOrder(accountId, orderId),
                        order
                    )
                } else if (order.startsWith("")) {
                    val orderId = order.replace("", "")
                    RequestBuilder.appendDetailRequest(
                        requestList,
                        DetailOrder(accountId, orderId),
                        order
                    )
                } else if (order.startsWith("")) {
                    val orderId = order.replace("", "")
                    RequestBuilder.appendCoverRequest(
                        requestList,
                        LayoutOrder(accountId, orderId),
                        adParam,
                        order
                    )
                } else if (order.startsWith("")) {
                    val orderId = order.replace("", "")
                    RequestBuilder.appendLayoutRequest(
                        requestList,
                        LayoutOrder(accountId, orderId),
                        adParam,
                        order
                    )
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**这个是 根据服务器返回的广告顺序加载广告 json*/
    @JvmStatic
    fun enqueueServerOrders(
        context: Context,
        requestList: ArrayList<AdLoadRequest>,
        serverOrder: String,
        accountId: String
    ) {
        parseAndAdd(context, requestList, serverOrder, accountId, null)
    }

    /**这个是 根据服务器返回的广告顺序加载广告  一个数组 AccountOrder, DetailOrder, OtherOrder, LayoutOrder*/
    @JvmStatic
    fun enqueueAccountOrders(
        context: Context,
        requestList: ArrayList<AdLoadRequest>,
        serverOrder: String,
        accountId: String
    ) {
        parseAndAdd(context, requestList, serverOrder, accountId, null)
    }

    /**这个是 加载 有传入了 layoutId 和 layout 的情况， 根据服务器返回的广告顺序加载广告 json*/
    @JvmStatic
    fun enqueueServerOrdersWithAd(
        context: Context,
        requestList: ArrayList<AdLoadRequest>,
        serverOrder: String,
        accountId: String,
        adParam: AdParam
    ) {
        parseAndAdd(context, requestList, serverOrder, accountId, adParam)
    }

    /**这个是 加载 有传入了 layoutId 和 layout 的情况， 根据服务器返回的广告顺序加载广告  一个数组 AccountOrder, DetailOrder, OtherOrder, LayoutOrder*/
    @JvmStatic
    fun enqueueAccountOrdersWithAd(
        context: Context,
        requestList: ArrayList<AdLoadRequest>,
        serverOrder: String,
        accountId: String,
        adParam: AdParam
    ) {
        parseAndAdd(context, requestList, serverOrder, accountId, adParam)
    }

    @JvmStatic
    fun enqueueServerOrdersDefault(
        context: Context,
        requestList: ArrayList<AdLoadRequest>,
        serverOrder: String,
        accountId: String
    ) {
        parseAndAdd(context, requestList, serverOrder, accountId, null)
    }
}

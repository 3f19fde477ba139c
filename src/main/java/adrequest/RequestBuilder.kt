package adrequest

import adcore.AdConfig
import adcore.AdLoadRequest
import adorder.AccountOrder
import adorder.DetailOrder
import adorder.LayoutOrder
import adorder.OtherOrder
import adparam.AdParam
import adtype.RequestType

object RequestBuilder {

    @JvmStatic
    fun addAccountRequest(requestList: ArrayList<AdLoadRequest>, accountOrder: AccountOrder?) {
        appendAccountRequest(requestList, accountOrder)
    }

    @JvmStatic
    fun appendAccountRequest(
        requestList: ArrayList<AdLoadRequest>,
        accountOrder: AccountOrder?,
        order: String = ""
    ) {
        if (accountOrder != null) {
            val parentId: String? = accountOrder.getParentId()
            if (!parentId.isNullOrEmpty()) {
                val groupId: String? = accountOrder.getAccountId()
                if (!groupId.isNullOrEmpty()) {
                    val accountConfig = AdConfig(accountOrder.getParentId())
                    accountConfig.getBundle().putString("account_id", accountOrder.getAccountId())
                    requestList.add(AdLoadRequest(RequestType.ACCOUNT, order, accountConfig))
                }
            }
        }
    }

    @JvmStatic
    fun addOtherRequest(requestList: ArrayList<AdLoadRequest>, otherOrder: OtherOrder?) {
        appendOtherRequest(requestList, otherOrder)
    }

    @JvmStatic
    fun appendOtherRequest(
        requestList: ArrayList<AdLoadRequest>,
        otherOrder: OtherOrder?,
        order: String = ""
    ) {
        if (otherOrder != null) {
            val parentId: String? = otherOrder.getParentId()
            if (!parentId.isNullOrEmpty()) {
                val groupId: String? = otherOrder.getAccountId()
                if (!groupId.isNullOrEmpty()) {
                    val otherConfig = AdConfig(otherOrder.getParentId())
                    otherConfig.getBundle().putString("account_id", otherOrder.getAccountId())
                    requestList.add(AdLoadRequest(RequestType.OTHER, order, otherConfig))
                }
            }
        }
    }

    @JvmStatic
    fun addCoverRequest(
        requestList: ArrayList<AdLoadRequest>,
        layoutOrder: LayoutOrder?,
        adParam: AdParam?
    ) {
        appendCoverRequest(requestList, layoutOrder, adParam)
    }

    @JvmStatic
    fun appendCoverRequest(
        requestList: ArrayList<AdLoadRequest>,
        layoutOrder: LayoutOrder?,
        adParam: AdParam?,
        order: String = ""
    ) {
        if (layoutOrder != null) {
            val parentId: String? = layoutOrder.getParentId()
            if (!parentId.isNullOrEmpty()) {
                val groupId: String? = layoutOrder.getAccountId()
                if (!groupId.isNullOrEmpty()) {
                    val coverConfig = AdConfig(layoutOrder.getParentId())
                    coverConfig.getBundle()
                        .putString("account_id", layoutOrder.getAccountId())
                    if (adParam != null) {
                        if (adParam.getLayoutId() != 0) {
                            coverConfig.bundle.putInt("layout_id", adParam.getLayoutId())
                        }
                        if (adParam.getCover() != null) {
                            if (adParam.getCover()!!
                                    .getWidth() > 0.0f
                            ) coverConfig.getBundle()
                                .putFloat("cover_width", adParam.getCover()!!.getWidth())
                        }
                    }
                    requestList.add(AdLoadRequest(RequestType.COVER, order, coverConfig))
                }
            }
        }
    }


    @JvmStatic
    fun addLayoutRequest(
        requestList: ArrayList<AdLoadRequest>,
        layoutOrder: LayoutOrder?,
        adParam: AdParam?
    ) {
        appendLayoutRequest(requestList, layoutOrder, adParam)
    }

    @JvmStatic
    fun appendLayoutRequest(
        requestList: ArrayList<AdLoadRequest>,
        layoutOrder: LayoutOrder?,
        adParam: AdParam?,
        order: String = ""
    ) {
        if (layoutOrder != null) {
            val parentId: String? = layoutOrder.getParentId()
            if (!parentId.isNullOrEmpty()) {
                val groupId: String? = layoutOrder.getAccountId()
                if (!groupId.isNullOrEmpty()) {
                    val layoutConfig = AdConfig(layoutOrder.getParentId())
                    layoutConfig.getBundle().putString("account_id", layoutOrder.getAccountId())
                    if (adParam != null) {
                        if (adParam.getLayoutId() != 0) {
                            layoutConfig.getBundle().putInt("layout_id", adParam.getLayoutId())
                        }
                        if (adParam.getRootLayoutId() != 0) {
                            layoutConfig.getBundle()
                                .putInt("root_layout_id", adParam.getRootLayoutId())
                        }
                        adParam.prepareLayout()
                    }
                    requestList.add(AdLoadRequest(RequestType.LAYOUT, order, layoutConfig))
                }
            }
        }
    }


    @JvmStatic
    fun addDetailRequest(requestList: ArrayList<AdLoadRequest>, detailOrder: DetailOrder?) {
        appendDetailRequest(requestList, detailOrder)
    }

    @JvmStatic
    fun appendDetailRequest(
        requestList: ArrayList<AdLoadRequest>,
        detailOrder: DetailOrder?,
        order: String = ""
    ) {
        if (detailOrder != null) {
            val parentId: String? = detailOrder.getParentId()
            if (!parentId.isNullOrEmpty()) {
                val groupId: String? = detailOrder.getAccountId()
                if (!groupId.isNullOrEmpty()) {
                    val detailConfig = AdConfig(detailOrder.getParentId())
                    detailConfig.getBundle().putString("account_id", detailOrder.getAccountId())
                    requestList.add(AdLoadRequest(RequestType.DETAIL, order, detailConfig))
                }
            }
        }
    }
}

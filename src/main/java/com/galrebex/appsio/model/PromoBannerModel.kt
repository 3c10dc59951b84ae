/*
 * Holds one banner entry read from the promo JSON in a serializable record. Every text field
 * starts as null, so an entry that gives only a title still loads, and isForTip separates tip
 * entries from promo ones.
 */
package com.galrebex.appsio.model

import java.io.Serializable

class PromoBannerModel : Serializable {
    var title: String? = null
    var icon: String? = null
    var des: String? = null
    var banner: String? = null
    var labal: String? = null
    var detail: String? = null
    var button: String? = null
    var pakage: String? = null
    var buttonbgColor: String? = null
    var buttonTextColor: String? = null
    var link: String? = null
    /**
     * True for entries read from "Tip_banner", false for promo entries.
     */
    var isForTip: Boolean = false
}

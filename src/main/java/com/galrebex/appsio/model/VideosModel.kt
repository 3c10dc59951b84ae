/*
 * Serializable item with an optional video path and an integer kind that defaults to 0.
 */
package com.galrebex.appsio.model

import java.io.Serializable

class VideosModel : Serializable {
    var videoPath: String? = null
    var itemType = 0

    constructor() {}
    constructor(itemType: Int) {
        this.itemType = itemType
    }
}

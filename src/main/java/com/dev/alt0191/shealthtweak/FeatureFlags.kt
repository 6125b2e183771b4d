package com.dev.alt0191.shealthtweak

/** 功能列表与可选地区 */
object FeatureFlags {
    /** A resource id of 0 means the literal title or desc is shown instead. */
    data class Feature(val title: String, val titleRes: Int, val desc: String, val descRes: Int)

    data class Country(val code: String, val label: String, val resId: Int)

    val DEV_MODE = Feature(
        "Developer mode", R.string.feature_dev_mode,
        "Unlock the developer options of Samsung Health", R.string.feature_dev_mode_desc,
    )
    val REGION = Feature(
        "Account region", R.string.feature_region,
        "Make Samsung Health see another country", R.string.feature_region_desc,
    )

    val COUNTRIES = listOf(
        Country("CN", "China", R.string.region_cn),
        Country("KR", "Korea", R.string.region_kr),
        Country("US", "United States", R.string.region_us),
        Country("GB", "United Kingdom", R.string.region_gb),
        Country("AU", "Australia", R.string.region_au),
        Country("JP", "Japan", R.string.region_jp),
        Country("IN", "India", R.string.region_in),
        Country("SG", "Singapore", R.string.region_sg),
        Country("HK", "Hong Kong", R.string.region_hk),
        Country("TW", "Taiwan", R.string.region_tw),
        Country("DE", "Germany", R.string.region_de),
        Country("FR", "France", R.string.region_fr),
    )
}

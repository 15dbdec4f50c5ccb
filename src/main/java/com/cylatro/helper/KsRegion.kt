/*
 * Region codes; GLOBAL uses NN rather than a country code.
 */
package com.cylatro.helper

enum class KsRegion(val region: String) {
    GLOBAL("NN"),
    MX("MX"),
    PE("PE"),
    BR("BR")
}

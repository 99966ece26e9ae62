/*
 * Plain holder for two mutable strings: a target url and an image.
 */
package info.zalvirex.mobile.data.model.dto

class Banner(
        var url: String,
        var image: String
)

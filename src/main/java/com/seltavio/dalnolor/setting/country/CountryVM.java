/*
 * Returns a fixed list of sixteen strings, each decoded by StringCodec.convert from an encoded
 * value and its own key.
 */
package com.seltavio.dalnolor.setting.country;

import com.seltavio.dalnolor.mvvmbase.BaseViewModel;

import java.util.List;

import kotlin.collections.CollectionsKt;

import codec.StringCodec;

public final class CountryVM extends BaseViewModel {

    /**
     * Every call decodes all sixteen strings again and builds a new list, keeping the entries in
     * the order written here.
     */
    public final List<String> getCountries() {
        List<String> countries = CollectionsKt.listOf(new String[]{
            StringCodec.convert("sbjO6eqkq67M5-6u", "cFarA4qr"),
            StringCodec.convert("D1M=", "htZx9kKK"),
            StringCodec.convert("F0E=", "GhTX4HcT"),
            StringCodec.convert("HFI=", "eFSG9dKn"),
            StringCodec.convert("Hk4=", "as7wdrYd"),
            StringCodec.convert("B0g=", "TBY2DKUa"),
            StringCodec.convert("H1U=", "KCS34jGC"),
            StringCodec.convert("cFI=", "CG8m4qlH"),

            StringCodec.convert("JkU=", "ZL1YlsZL"),

            StringCodec.convert("HEU=", "FT0Ya8wG"),
            StringCodec.convert("FVk=", "vrSjftY8"),
            StringCodec.convert("GFI=", "KbY9jNbo"),
            StringCodec.convert("FE8=", "bLfVUGSN"),
            StringCodec.convert("NFI=", "ieOmWyeM"),
            StringCodec.convert("FlU=", "q1DCkGKO"),
            StringCodec.convert("E0U=", "zC9CSWm1")

        });

        return countries;
    }
}

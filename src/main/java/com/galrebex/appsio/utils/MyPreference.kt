/*
 * Wraps one private SharedPreferences file behind typed put and get methods. initPref must run
 * first: until then every put throws NullPointerException and every get returns null instead of
 * its default.
 */
package com.galrebex.appsio.utils

import android.content.Context
import android.content.SharedPreferences

class MyPreference {

    private var sharedPref: SharedPreferences? = null
    /**
     * The key names are vars, so a caller can change them, which changes where later reads and
     * writes go.
     */
    var PREF_IS_HOW_TO_USE = "pref_is_how_to_use"
    var PREF_IS_INSTALLED = "pref_is_installed"



    /**
     * initializing the shared pref
     * */
    fun initPref(context: Context) {

        sharedPref = context.getSharedPreferences("likee_downlaoder", Context.MODE_PRIVATE)
    }

    /**
     * setting string value
     * */
    fun putStringPref(key : String, value : String ){
        val prefsEditor = sharedPref?.edit()
            ?: throw NullPointerException()

        prefsEditor.putString(key,value)
        // commit writes synchronously and returns whether it succeeded, but that result is dropped
        // here.
        prefsEditor.commit()
    }
    /**
     * setting int value
     * */
    fun putIntPref(key : String, value : Int ){
        val prefsEditor = sharedPref?.edit()
            ?: throw NullPointerException()

        prefsEditor.putInt(key,value)
        prefsEditor.commit()
    }
    /**
     * setting boolean pref
     * */
    fun putBooleanPref(key : String, value : Boolean ){
        val prefsEditor = sharedPref?.edit()
            ?: throw NullPointerException()

        prefsEditor.putBoolean(key,value)
        prefsEditor.commit()
    }


    /**
     * getting string pref value
     * */
    fun getStringvalue(key:String, defaultValue : String?) : String?{
        // Returns defaultValue when the key is absent, and null when initPref has not been called.
        return sharedPref?.getString(key,defaultValue)
    }
    /**
     * getting int pref value
     * */
    fun getIntvalue(key:String, defaultValue : Int) : Int?{
        // The Int? result is null only before initPref. Otherwise a missing key yields
        // defaultValue, so getIntvalue("k", 5) gives 5 on a fresh file.
        return sharedPref?.getInt(key,defaultValue)
    }
    /**
     * getting boolean pref value
     * */
    fun getBooleanvalue(key:String, defaultValue : Boolean) : Boolean?{
        return sharedPref?.getBoolean(key,defaultValue)
    }





    companion object {

        @Volatile
        private var _instance: MyPreference? = null

        fun Instance(): MyPreference {

            if (_instance == null) {
                synchronized(MyPreference::class.java) {

                    _instance = MyPreference()
                }
            }
            return _instance!!
        }
    }
}

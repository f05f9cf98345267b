/*
 * Groups the Retrofit endpoints for a user's saved reservation contacts with the callbacks a
 * screen receives when those calls finish.
 */
package com.quarelia.peafowl.ui.contacts;

import com.quarelia.peafowl.common.base.BackResult;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ContactsContract {

    /**
     * Each call posts its map as query parameters and emits one BackResult wrapping the server
     * data; as usual with Retrofit and RxJava, the request runs when the Observable is subscribed.
     */
    interface Api {
        @POST("reservecontact/save")
        Observable<BackResult<ContactsBean>> addNewContacts(@QueryMap Map<String, String> map);

        @POST("reservecontact/del")
        Observable<BackResult<ContactsBean>> delContacts(@QueryMap Map<String, String> map);

        @POST("reservecontact/update")
        Observable<BackResult<ContactsBean>> updateContacts(@QueryMap Map<String, String> map);

        @POST("reservecontact/list")
        Observable<BackResult<ArrayList<ContactsBean>>> getContactsList(@QueryMap Map<String, String> map);

    }

    /**
     * Results delivered to the screen: successes pass the parsed data, and failures carry a
     * message except for list loading.
     */
    interface View {
        void getContactsListSuccess(ArrayList<ContactsBean> contactsBeans);
        void getContactsListFail();
        void addNewContactsSuccess(ContactsBean contactsBean);
        void addNewContactsFail(String msg);
        void delContactsSuccess(String ids);
        void delContactsFail(String msg);
        void updateContactsSuccess(ContactsBean contactsBean);
        void updateContactsFail(String msg);
    }

}

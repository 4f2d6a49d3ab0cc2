/*
 * Base for the air-ticket screens: it hands out one lazily created flight service and one mall
 * service shared by every subclass, and wraps any request object in a signed XML envelope that
 * carries the stored login token.
 */
package com.dramedor.egoos.activity.airticket;

import android.support.v4.app.FragmentActivity;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.remoteservice.airticket.FlightBusiness;
import com.dramedor.egoos.remoteservice.airticket.FlightBusinessImpl;
import com.dramedor.egoos.remoteservice.mall.MallBusiness;
import com.dramedor.egoos.remoteservice.mall.MallBusinessImpl;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.Utils;

public class AirTicketBaseActivity extends FragmentActivity {

    /**
     * Static, so each service instance is shared by all activities and lives as long as the
     * process; the getters create it on first use.
     */
    private static MallBusiness mallBusiness = null;
    private static FlightBusiness flightBusiness = null;

    public static FlightBusiness getFlightService() {
        if (flightBusiness == null) {
            flightBusiness = new FlightBusinessImpl();
        }
        return flightBusiness;
    }

    public static MallBusiness getMallService() {
        if (mallBusiness == null) {
            mallBusiness = new MallBusinessImpl();
        }
        return mallBusiness;
    }

    public static String getRequestXml(Object object) {
        RequestContent content = new RequestContent();
        RequestGlobal global = new RequestGlobal();
        RequestBody body = new RequestBody();
        body.setObject(object);
        // The signature covers only the body's XML followed by the key from RequestGlobal, so the
        // token set afterwards is not part of what is signed.
        String md5Sign = MD5Util.sign(body.toXML() + global.getMd5key());
        global.setSign(md5Sign);
        String token = Utils.load(EgoosApplication.getInstance(), "token");
        global.setToken(token);
        content.setGlobal(global);
        content.setBody(body);
        return content.toXML();
    }


}

package com.selvirel.video.common.router;

import com.norvarel.framework.router.Module_qkdbaseRouteTable;
import com.norvarel.framework.router.Module_qkdcommonRouteTable;
import com.norvarel.framework.router.Module_qkdcontentRouteTable;
import com.norvarel.framework.router.Module_qkduserRouteTable;
import com.norvarel.framework.router.Router;

/**
 * Hands the modules' route tables to the Router. A second init puts the same keys again, which
 * changes nothing.
 */
public class RouterComponent {

    public void init() {
        Router.addRouteTable(new Module_qkdbaseRouteTable());
        Router.addRouteTable(new Module_qkdcommonRouteTable());
        Router.addRouteTable(new Module_qkdcontentRouteTable());
        Router.addRouteTable(new Module_qkduserRouteTable());
    }
}

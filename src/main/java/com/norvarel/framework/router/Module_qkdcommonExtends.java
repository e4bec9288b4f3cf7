/*
 * Exposes one static entry point that creates a RouterComponent and calls its init.
 */
package com.norvarel.framework.router;

import com.selvirel.video.common.router.RouterComponent;

public class Module_qkdcommonExtends {

    public static void init(){
        new RouterComponent().init();
    }

}

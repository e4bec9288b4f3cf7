package com.norvarel.framework.router.template;

import java.util.Map;

/**
 * A module's route table: puts its paths (exact strings, {@code qkan://app/...}) and their target
 * activity or fragment classes into the router's shared map.
 */
public interface RouteTable {

    void handle(Map<String, Class<?>> map);
}

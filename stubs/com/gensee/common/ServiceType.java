// Stand-in for the gensee SDK's service type (which kind of site a lookup goes to).
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}

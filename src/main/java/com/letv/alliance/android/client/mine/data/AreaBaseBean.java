package com.letv.alliance.android.client.mine.data;

import java.util.List;

/**
 * Response envelope. AreaRepository.AreaCallback treats status "1" as success and forwards only
 * result.
 */
public class AreaBaseBean {
    public String message;

    public List<AreaBean> result;

    public String status;
}

/*
 * Declares one callback method, refresh, that receives a list of gift activity entries.
 */
package com.norbero.homecare.activities.fragment;

import com.norbero.homecare.entity.ActivitiesDetailsGiftEntity;

import java.util.List;

public interface GiftCallback {
    void refresh(List<ActivitiesDetailsGiftEntity> listdetails);
}

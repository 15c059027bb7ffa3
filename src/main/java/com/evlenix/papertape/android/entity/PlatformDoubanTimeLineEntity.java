/*
 * Wraps a list of Douban status entities as one timeline payload; getFakelist returns the list as
 * stored, or null if it was never set.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

public class PlatformDoubanTimeLineEntity extends BaseEntity {

  private List<PlatformDoubanStatusEntity> fakelist;

  public List<PlatformDoubanStatusEntity> getFakelist() {
    return fakelist;
  }

  public void setFakelist(List<PlatformDoubanStatusEntity> fakelist) {
    this.fakelist = fakelist;
  }
}

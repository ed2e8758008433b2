/*
 * Bean carrying the status object of a gateway reply, with a plain getter and setter.
 */
package com.qualerix.mobile.lib.xbase.httpgw;

import com.qualerix.mobile.lib.entity.BaseBean;

public class HttpGWResponse extends BaseBean {
   private StatusBean status;

   public void setStatus(StatusBean status) {
      this.status = status;
   }

   public StatusBean getStatus() {
      return status;
   }


}

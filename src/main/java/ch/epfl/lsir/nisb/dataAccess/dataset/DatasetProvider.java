/*
 * Hands out one shared Dataset instance for each DatasetCollection constant. SingletonHolder is
 * initialised on its first use in getDataset, which creates all eight datasets at once. Every
 * later call returns the same objects, so a setting changed through a setter is seen by all
 * callers. A null collection makes the switch throw NullPointerException.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset;

import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBetting;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetCircleTest;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetPurchaseOrder;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetTHALIA;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetUAF;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderOld;

public class DatasetProvider
{
  public static Dataset getDataset(DatasetCollection collection)
  {
    switch (collection)
    {
    case BETTING: 
      return SingletonHolder.BETTING;
    case BUSINESS_PARTNER: 
      return SingletonHolder.BP;
    case PURCHASE_ORDER: 
      return SingletonHolder.PO;
    case THALIA: 
      return SingletonHolder.THALIA;
    case BUSINESS_PARTNER_OLD: 
      return SingletonHolder.BP_OLD;
    case PURCHASE_ORDER_OLD: 
      return SingletonHolder.PO_OLD;
    case UNIVERSITY_APPLICATION_FORM: 
      return SingletonHolder.UAF;
    case CIRCLE_TEST: 
      return SingletonHolder.CT;
    }
    // Reached only by a constant that has no case above.
    throw new AssertionError("Exceptional case");
  }
  
  public static enum DatasetCollection
  {
    BETTING,  BUSINESS_PARTNER,  PURCHASE_ORDER,  THALIA,  BUSINESS_PARTNER_OLD,  PURCHASE_ORDER_OLD,  UNIVERSITY_APPLICATION_FORM,  CIRCLE_TEST;
  }
  
  /**
   * The Java class-initialisation rules create these fields once, the first time any of them is
   * read.
   */
  private static class SingletonHolder
  {
    public static DatasetBusinessPartner BP = new DatasetBusinessPartner();
    public static DatasetPurchaseOrder PO = new DatasetPurchaseOrder();
    public static DatasetTHALIA THALIA = new DatasetTHALIA();
    public static DatasetBusinessPartnerOld BP_OLD = new DatasetBusinessPartnerOld();
    public static DatasetPurchaseOrderOld PO_OLD = new DatasetPurchaseOrderOld();
    public static DatasetUAF UAF = new DatasetUAF();
    public static Dataset CT = new DatasetCircleTest();
    public static Dataset BETTING = new DatasetBetting();
  }
}

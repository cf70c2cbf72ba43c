/*
 * Static shortcuts for calling MBean operations and dumping MBean metadata through a given
 * MBeanServer. Every method first passes the ObjectName through
 * MBeanRegistry.getInstance().getObjectName, so callers can use the name they registered under and
 * still reach the name the server actually assigned. Each invoke overload packs its arguments into
 * the parallel value and type-name arrays that MBeanServer.invoke expects. On any exception it
 * logs through Logger2.error and returns null. printMBeanInfo writes class, attribute,
 * constructor, operation and notification details to the debug log.
 */
package com.fenbetix.adaptor;

import com.fenbetix.util.Logger2;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class MBeanHelper
{
    /**
     * With no arguments, both the parameter array and the signature array are passed as null. A
     * null return can mean a failed call or an operation that returned null, since failures are
     * only logged.
     */
    public static Object invoke(MBeanServer mbs, ObjectName oname, String method)
    {
        Object result = null;
        try
        {
            result = mbs.invoke( MBeanRegistry.getInstance().getObjectName(oname), method, null, null);
        }
        catch (Exception e)
        {
            Logger2.error(e);
        }
        return result;
    }

    public static Object invoke(MBeanServer mbs, ObjectName oname, String method, int arg1)
    {
        Object result = null;
        // The value and type-name arrays are parallel: index i of the signature names the type of
        // argument i. The int is boxed, so the signature reads java.lang.Integer rather than the
        // primitive int.
        Object aobj[] = new Object[1];
        String as[] = new String[1];
        aobj[0] = new Integer(arg1);
        as[0] = "java.lang.Integer";
        try
        {
            result = mbs.invoke(MBeanRegistry.getInstance().getObjectName(oname), method, aobj, as);
        }
        catch (Exception e)
        {
            Logger2.error(e);
        }
        return result;
    }

    public static Object invoke(MBeanServer mbs, ObjectName oname, String method, String arg1)
    {
        Object result = null;
        Object aobj[] = new Object[1];
        String as[] = new String[1];
        aobj[0] = arg1;
        as[0] = "java.lang.String";
        try
        {
            result = mbs.invoke(MBeanRegistry.getInstance().getObjectName(oname), method, aobj, as);
        }
        catch (Exception e)
        {
            Logger2.error(e);
        }
        return result;
    }

    public static Object invoke(MBeanServer mbs, ObjectName oname, String method, String arg1, String arg2)
    {
        Object result = null;
        // Same pattern as the one-argument overloads; here both type names are java.lang.String,
        // in argument order.
        Object aobj[] = new Object[2];
        String as[] = new String[2];
        aobj[0] = arg1;
        aobj[1] = arg2;
        as[0] = "java.lang.String";
        as[1] = "java.lang.String";
        try
        {
            result = mbs.invoke(MBeanRegistry.getInstance().getObjectName(oname), method, aobj, as);
        }
        catch (Exception e)
        {
            Logger2.error(e);
        }
        return result;
    }

    public static Object invoke(MBeanServer mbs, ObjectName oname, String method, String arg1, int arg2)
    {
        Object result = null;
        // The signature order must follow the argument order, so this overload and the int-first
        // one below describe different operation signatures on the MBean.
        Object aobj[] = new Object[2];
        String as[] = new String[2];
        aobj[0] = arg1;
        aobj[1] = new Integer(arg2);
        as[0] = "java.lang.String";
        as[1] = "java.lang.Integer";
        try
        {
            result = mbs.invoke(MBeanRegistry.getInstance().getObjectName(oname), method, aobj, as);
        }
        catch (Exception e)
        {
            Logger2.error(e);
        }
        return result;
    }

    public static Object invoke(MBeanServer mbs, ObjectName oname, String method, int arg1, String arg2)
    {
        Object result = null;
        Object aobj[] = new Object[2];
        String as[] = new String[2];
        aobj[0] = new Integer(arg1);
        aobj[1] = arg2;
        as[0] = "java.lang.Integer";
        as[1] = "java.lang.String";
        try
        {
            result = mbs.invoke(MBeanRegistry.getInstance().getObjectName(oname), method, aobj, as);
        }
        catch (Exception e)
        {
            Logger2.error(e);
        }
        return result;
    }

    public static Object invoke(MBeanServer mbs, ObjectName oname, String method, int arg1, int arg2)
    {
        Object result = null;
        Object aobj[] = new Object[2];
        String as[] = new String[2];
        aobj[0] = new Integer(arg1);
        aobj[1] = new Integer(arg2);
        as[0] = "java.lang.Integer";
        as[1] = "java.lang.Integer";
        try
        {
            result = mbs.invoke(MBeanRegistry.getInstance().getObjectName(oname), method, aobj, as);
        }
        catch (Exception e)
        {
            Logger2.error(e);
        }
        return result;
    }

    public static void printMBeanInfo(MBeanServer mbs, ObjectName oname)
    {
        // The full listing happens only while AdaptorServerManager.checkCount is zero. Otherwise
        // each section's loop stops before printing and its empty marker is logged, except that
        // the constructor loop prints at most its first entry.
        boolean _CHECK = com.fenbetix.adaptor.AdaptorServerManager.checkCount != 0;
        MBeanInfo mbi = null;
        Logger2.debug("MBeanServer=" + mbs);
        Logger2.debug("    using the getMBeanInfo method of the MBeanServer");
        try
        {
            mbi = mbs.getMBeanInfo( MBeanRegistry.getInstance().getObjectName(oname));
        }
        catch (Exception f)
        {
            // If the info cannot be fetched, the stack trace goes to standard error rather than
            // Logger2, and only the two header lines have been logged.
            f.printStackTrace();
            return;
        }
        Logger2.debug("\nCLASSNAME: \t" + mbi.getClassName());
        Logger2.debug("\nDESCRIPTION: \t" + mbi.getDescription());
        Logger2.debug("\nATTRIBUTES");
        MBeanAttributeInfo attributeInfos[] = mbi.getAttributes();
        int i = attributeInfos.length;
        // k starts at the length so that, with no attributes, the loop below fails its bounds test
        // at once after the empty marker is logged; otherwise k restarts at 0. Example: 3
        // attributes gives k=0, three entries logged, then exit at k=3.
        int k = i;
        if(!_CHECK && i<=0)
        {
            Logger2.debug(" ** No attributes **");
        } else
        {
            k = 0;
        }
        do
        {
            if(_CHECK || k >= attributeInfos.length)
                break;
            Logger2.debug(" ** NAME: \t" + attributeInfos[k].getName());
            Logger2.debug("    DESCR: \t" + attributeInfos[k].getDescription());
            Logger2.debug("    TYPE: \t" + attributeInfos[k].getType() + "\tREAD: " + attributeInfos[k].isReadable() + "\tWRITE: " + attributeInfos[k].isWritable());
            k++;
        } while(!_CHECK);
        if(_CHECK)
            Logger2.debug(" ** No attributes **");
        Logger2.debug("\nCONSTRUCTORS");
        MBeanConstructorInfo ci[] = mbi.getConstructors();
        k = 0;
        // The constructor list has no empty marker, so an empty array leaves the header alone.
        do
        {
            if(k >= ci.length)
                break;
            Logger2.debug(" ** NAME: \t" + ci[k].getName());
            Logger2.debug("    DESCR: \t" + ci[k].getDescription());
            Logger2.debug("    PARAM: \t" + ci[k].getSignature().length + " parameter(s)");
            k++;
        } while(!_CHECK);
        // While _CHECK is false the operations header is always logged.
        if(!_CHECK || ci.length == 0)
            Logger2.debug("\nOPERATIONS");
        MBeanOperationInfo operationInfos[] = mbi.getOperations();
        i = operationInfos.length;
        k = i;
        if(!_CHECK && i<=0)
        {
            Logger2.debug(" ** No operations ** ");
        } else
        {
            k = 0;
        }
        do
        {
            if(_CHECK || k >= operationInfos.length)
                break;
            Logger2.debug(" ** NAME: \t" + operationInfos[k].getName());
            Logger2.debug("    DESCR: \t" + operationInfos[k].getDescription());
            Logger2.debug("    PARAM: \t" + operationInfos[k].getSignature().length + " parameter(s)");
            k++;
        } while(!_CHECK);
        if(_CHECK)
            Logger2.debug(" ** No operations ** ");
        Logger2.debug("\nNOTIFICATIONS");
        MBeanNotificationInfo ni[] = mbi.getNotifications();
        // Same scheme as the attributes, reusing i and k for the notification count.
        k = i = ni.length;
        if(!_CHECK && i<=0)
        {
            Logger2.debug(" ** No notifications **");
        } else
        {
            k = 0;
        }
        do
        {
            if(_CHECK || k >= ni.length)
                break;
            Logger2.debug(" ** NAME: \t" + ni[k].getName());
            Logger2.debug("    DESCR: \t" + ni[k].getDescription());
            k++;
        } while(!_CHECK);
        if(_CHECK)
            Logger2.debug(" ** No notifications **");
    }
}

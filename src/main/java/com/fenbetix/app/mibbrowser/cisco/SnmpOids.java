package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.io.Serializable;

/**
 * This class define constants for MIB OIDs.
 */
public interface SnmpOids extends Serializable {

    /** MIB-II Classification Node - base node for Host Resources MIB subtrees. */
    public final String HOST_RESOURCES_MIB_OID = ".1.3.6.1.2.1.25";

    /** Device Description - textual name of the device 
     *  [information about the device] */
    public final String HRDEVICE_DESCR_OID = ".1.3.6.1.2.1.25.3.2.1.3";

    /** Device Status - enumeration of possible device states  
     *  [whether the device appears to be operating OK] */
    public final String HRDEVICE_STATUS_OID = ".1.3.6.1.2.1.25.3.2.1.5";

    /** An error count */
    public final String HRDEVICE_ERROR_OID = ".1.3.6.1.2.1.25.3.2.1.6";

    /** A unique value for each process running on the system  */
    public final String HRSWRUN_INDEX_OID = ".1.3.6.1.2.1.25.4.2.1.1";

    /** A textual description of this running piece of software 
     *  such as the program name. */
    public final String HRSWRUN_NAME_OID = ".1.3.6.1.2.1.25.4.2.1.2";

    /** An indication of the type of software running  */
    public final String HRSWRUN_TYPE_OID = ".1.3.6.1.2.1.25.4.2.1.6";

    /** The status of this running software*/
    public final String HRSWRUN_STATUS_OID = ".1.3.6.1.2.1.25.4.2.1.7";

    /** The CPU time consumed by this running software, in centi-seconds. */
    public final String HRSWRUN_PERFCPU_OID = ".1.3.6.1.2.1.25.5.1.1.1";

    /** The total amount of real memory allocated to this running software. It is 
     *  expressed in Kbytes.  */
    public final String HRSWRUN_PERFMEM_OID = ".1.3.6.1.2.1.25.5.1.1.2";

    /** A unique value for each piece of software installed on the system.*/
    public final String HRSWINSTALL_INDEX_OID = ".1.3.6.1.2.1.25.6.3.1.1";

    /** A textual description of the installed software such as the product name. */
    public final String HRSWINSTALL_NAME_OID = ".1.3.6.1.2.1.25.6.3.1.2";

    /** An indication of the type of software installed on the SNMP agent 
     *  system */
    public final String HRSWINSTALL_TYPE_OID = ".1.3.6.1.2.1.25.6.3.1.4";

    /** The (UTC) date when this item was last installed.*/
    public final String HRSWINSTALL_DATE_OID = ".1.3.6.1.2.1.25.6.3.1.5";

    /** The type of storage represented by this entry */
    public final String HRSTORAGE_TYPE_OID = ".1.3.6.1.2.1.25.2.3.1.2";

    /** A description of the type of storage represented by this entry */
    public final String HRSTORAGE_DESCR_OID = ".1.3.6.1.2.1.25.2.3.1.3";

    /** The size of the storage represented by this entry, in units of 
     *  hrStorageAllocationUnits. */
    public final String HRSTORAGE_SIZE_OID = ".1.3.6.1.2.1.25.2.3.1.5";

    /** The amount of the storage represented by this entry that is allocated, 
     *  in units of hrStorageAllocationUnits. */
    public final String HRSTORAGE_USED_OID = ".1.3.6.1.2.1.25.2.3.1.6";

    /** A unique value for each interface (ifIndex). */
    public final String IF_INDEX_OID = ".1.3.6.1.2.1.2.2.1.1";

    /** The interface's address at the protocol layer immediately ‘below’ 
     the network layer in the protocol stack. 
     For interfaces which do not have such an address (e.g., a serial line), 
     this object should contain an octet string of zero length. 
     For ethernet, this should be a 6 byte mac address. */
    public final String IFPHYS_ADDRESS_OID = ".1.3.6.1.2.1.2.2.1.6";
    /** The IP address to which this entry's addressing information pertains.*/
    public final String IP_AD_ENT_ADDR_OID = ".1.3.6.1.2.1.4.20.1.1";
    /**The index value which uniquely identifies the interface to which this 
     * entry is applicable. The interface identified by a particular value of 
     * this index is the same interface as identified by the same value of 
     * ifIndex.*/
    public final String IP_AD_ENT_IFINDEX_OID = ".1.3.6.1.2.1.4.20.1.2";

    /**An administratively-assigned name for this managed node. */
    public final String SYS_NAME_OID = ".1.3.6.1.2.1.1.5.0";
    /**The time (in hundredths of a second) since the network management 
     * portion of the system was last re-initialized.*/
    public final String SYS_UPTIME_OID = ".1.3.6.1.2.1.1.3.0";
    /** A textual description of the entity */
    public final String SYS_DESCR_OID = ".1.3.6.1.2.1.1.1.0";

    /** The textual identification of the contact person for this managed 
     node, together with information on how to contact this person. */
    public final String SYS_CONTACT_OID = ".1.3.6.1.2.1.1.4.0";

    /**The physical location of this node (e.g., 'telephone closet, 3rd 
     * floor'). */
    public final String SYS_LOCATION_OID = ".1.3.6.1.2.1.1.6.0";

    /**
     * The type of hardware device (processor, disk, network device etc. ).
     */
    public final String HRDEVICE_TYPE_OID = ".1.3.6.1.2.1.25.3.2.1.2";

    /**
     * The amount of physical memory, in kbytes.
     */
    public final String HRMEMORY_SIZE_OID = ".1.3.6.1.2.1.25.2.2.0";

    /**
     * The type of harddisk (Hard Disk Size).
     */
    public final String HARDDISK_TYPE_OID = ".1.3.6.1.2.1.25.2.1.4";

    /**
     * The type of memory (Memory Size).
     */
    public final String MEMORY_TYPE_OID = ".1.3.6.1.2.1.25.2.1.2";

    /** 
     * The type of Virtual Memory
     */
    public final String VIRTUAL_MEMORY_TYPE_OID = ".1.3.6.1.2.1.25.2.1.3";

    /** 
     * The type of Processor(CPU)
     */
    public final String TYPE_CPU_OID = ".1.3.6.1.2.1.25.3.1.3";

    /**
     * Device Table.
     */
    public final String HRDEVICE_TABLE_OID = ".1.3.6.1.2.1.25.3.2";

    /**
     * Running software table.
     */
    public final String HRSW_RUN_TABLE_OID = ".1.3.6.1.2.1.25.4.2";

    /**
     * Running software performance table.
     */
    public final String HRSW_RUN_TABLE_PERF_OID = ".1.3.6.1.2.1.25.5.1";

    // ////////////////////////////////////////////////////////
    // Cisco private MIB objects                             //
    ///////////////////////////////////////////////////////

    /**
     * cafSessionSubscriberId, used for the active connections count.
     */
    public final String CISCO_ACTIVE_CONNECTIONS_OID =
    ".1.3.6.1.4.1.9.9.147.1.2.2.2.1.5";

    /**
     * ciscoMemoryPoolUsed 
     * indicates the number of bytes from the memory pool that are
     * currently in use by applications on the managed device
     */
    public final String CISCO_MEMORY_USED_OID =
    ".1.3.6.1.4.1.9.9.48.1.1.1.5.1";

    /**
     * ciscoMemoryPoolFree
     * indicates the number of bytes from the memory pool that are
     * currently unused on the managed device.
     * Note that the sum of ciscoMemoryPoolUsed and ciscoMemoryPoolFree
     * is the total amount of memory in the pool. 
     */
    public final String CISCO_MEMORY_FREE_OID =
    ".1.3.6.1.4.1.9.9.48.1.1.1.6.1";

    /**
     * avgBusy1 
     * one-minute exponentially-decayed moving average of the CPU
     * busy percentage. 
     */
    public final String CISCO_CPU_1MIN_OID =
    ".1.3.6.1.4.1.9.2.1.57.0";

    /**
     * avgBusy5 
     * five-minute exponentially-decayed moving average of the CPU
     * busy percentage. 
     */
    public final String CISCO_CPU_5MIN_OID =
    ".1.3.6.1.4.1.9.2.1.58.0";

    /**
     * cpmCPUTotal1min
     * overall CPU busy percentage in the last 1-minute
     * period.
     */
    public final String CISCO_CPM_CPU_TOTAL_1MIN_OID =
    ".1.3.6.1.4.1.9.9.109.1.1.1.1.4.1";

    /**
     * cpmCPUTotal5min
     * overall CPU busy percentage in the last 5-minute
     * period.
     */
    public final String CISCO_CPM_CPU_TOTAL_5MIN_OID =
    ".1.3.6.1.4.1.9.9.109.1.1.1.1.5.1";

    /**
     * cpmCPUTotal1minRev
     * overall CPU busy percentage in the last 1-minute
     * period. This object deprecates the cpmCPUTotal1min object.
     */
    public final String CISCO_CPM_CPU_TOTAL_1MIN_REV_OID =
    ".1.3.6.1.4.1.9.9.109.1.1.1.1.7.1";

    /**
     * cpmCPUTotal5minRev
     * overall CPU busy percentage in the last 5-minute
     * period. This object deprecates the cpmCPUTotal5min object.
     */
    public final String CISCO_CPM_CPU_TOTAL_5MIN_REV_OID =
    ".1.3.6.1.4.1.9.9.109.1.1.1.1.8.1";

    /**
     * ciscoEnvMonTemperatureStatusValue
     * the temperature measured at this point.
     */
    public final String CISCO_ENV_MON_TEMPERATURE_STATUS_VALUE_OID =
    ".1.3.6.1.4.1.9.9.13.1.3.1.3";

    /**
     * ciscoEnvMonTemperatureStatusDescr
     * the name for the temperature sensor
     */
    public final String CISCO_ENV_MON_TEMPERATURE_STATUS_DESC_OID =
    ".1.3.6.1.4.1.9.9.13.1.3.1.2";

    /**
     * ciscoEnvMonTemperatureState
     * The current state of this temperature sensor.
     */
    public final String CISCO_ENV_MON_TEMPERATURE_STATUS_OID =
    ".1.3.6.1.4.1.9.9.13.1.3.1.6";

    /**
     * entSensorType 
     * The type of data returned by the associated 
     * entSensorValue object. 
     * A 'deprecated' encoding for degrees celsius(7) is 
     * defined here to provide compatibility with the prior MIB 
     * definitions for this type of monitoring information. 
     * 
     * This object may be implemented as a read-only object 
     * (i.e., MAX-ACCESS read-only), by agents which do not 
     * support (write) configuration of sensor types. 
     */
    public final String CISCO_ENT_SENSOR_TYPE_OID =
    ".1.3.6.1.4.1.9.9.91.1.1.1.1.1";

    /**
     * entSensorValue
     *
     * Provides the current reading of the sensor.
     */
    public final String CISCO_ENT_SENSOR_VALUE_OID =
    ".1.3.6.1.4.1.9.9.91.1.1.1.1.4";

    /**
     * entPhysicalDescr
     */
    public final String CISCO_ENT_PHYSICAL_DESC_OID =
    ".1.3.6.1.2.1.47.1.1.1.1.2";

    /**
     * ciscoEnvMonSupplyStatusDescr
     *
     * A textual description of the power supply.
     */
    public final String CISCO_ENV_MON_SUPPLY_STATUS_DESCR_OID =
    ".1.3.6.1.4.1.9.9.13.1.5.1.2";

    /**
     * ciscoEnvMonSupplyState
     *
     * The state of the power supply being instrumented.
     */
    public final String CISCO_ENV_MON_SUPPLY_STATUS_OID =
    ".1.3.6.1.4.1.9.9.13.1.5.1.3";

    /**
     * ciscoEnvMonFanStatusDescr 
     *
     * A textual description of the fan.
     */
    public final String CISCO_ENV_MON_FAN_STATUS_DESCR_OID =
    ".1.3.6.1.4.1.9.9.13.1.4.1.2";

    /**
     * ciscoEnvMonFanState 
     * 
     * The state of the fan being instrumented.
     */
    public final String CISCO_ENV_MON_FAN_STATUS_OID =
    ".1.3.6.1.4.1.9.9.13.1.4.1.3";

    // Display labels
    public final String CPU_COUNT = "CPU Count:";

    /**
     * Labels and constants below share the interface with the OIDs, so any class that implements
     * it can use them without qualifying the names.
     */
    public final String CPU_TYPE = "CPU Type:";

    public final String MEM_SIZE = "Memory Size:";

    public final String SYS_NAME = "System Name:";

    public final String UP_TIME = "UpTime:";

    public final String SYS_LOCATION = "System Location:";

    public final String SYS_CONTACT = "System Contact:";

    public final String SYS_DESCR = "System Descr:";

    /**
     * Loopback address, compared against agent addresses elsewhere.
     */
    public final String LOOKBACK_IP = "127.0.0.1";

    /**
     * Unlike the labels above, this one is localized through getString when the interface is
     * initialized.
     */
    public final String ACTIVE_CONNECTIONS = MibBrowserUtil.getString("Active Connections:");
}

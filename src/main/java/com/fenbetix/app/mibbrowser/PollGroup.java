package com.fenbetix.app.mibbrowser;

import com.google.gson.Gson;
import com.fenbetix.util.AgentProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>PollGroup</code> class represents a poll group of the MIB Browser.
 * 
 */
public class PollGroup implements Serializable, Comparable {
    /**
     * The group name.
     */
    private String _name;

    /**
     * The polling interval.
     */
    private int _interval;

    /**
     * The <code>ArrayList</code> of agents.
     */
    private ArrayList<AgentProperties> _agents;

    /**
     * The <code>List</code> variable list.
     */
    private List<PollVariable> _varList = new ArrayList<PollVariable>();

    /**
     * Creates <code>PollGroup</code> object.
     * 
     * @param name
     *            the poll group name
     * @param interval
     *            the polling interval
     * @param agents
     *            the agents array
     */
    public PollGroup(String name, int interval, ArrayList<AgentProperties> agents) {
        // A null name throws here; surrounding spaces are removed so sorting and display use the
        // trimmed name.
        setName(name.trim());
        _interval = interval;
        // The list is stored as given, not copied, so later changes by the caller show up in this
        // group.
        _agents = agents;
    }

    /**
     * Creates <code>PollGroup</code> object.
     * 
     * @param name
     *            the poll group name
     * @param interval
     *            the polling interval
     * @param sRecold
     *            the agents as a JSON string
     */
    public PollGroup(String name, int interval, String sRecold) {
        // Same trimming and null rule as the other constructor.
        setName(name.trim());
        _interval = interval;
        _agents = new ArrayList<AgentProperties>();

        // Gson returns null for a null or empty JSON string, and the loop below would then throw a
        // NullPointerException.
        AgentProperties[] aps = importAgentsJson(sRecold);
        for (AgentProperties agentProperties : aps) {
            _agents.add(agentProperties);
        }
    }

    /**
     * Sets poll variable list.
     * 
     * @param varList
     *            the <code>ArrayList</code> of poll variable
     */
    public void setVars(List<PollVariable> varList) {
        // Replaces the list reference; a null or unmodifiable list makes addVar fail.
        _varList = varList;
    }

    /**
     * Adds new poll variable to the list.
     * 
     * @param var
     *            the object of the <code> PollVariable</code>
     */
    public void addVar(PollVariable var) {
        _varList.add(var);
    }

    /**
     * Gets poll variable list.
     * 
     * @return the <code>List</code> of poll variable
     */
    public List<PollVariable> getVars() {
        return _varList;
    }

    /**
     * Gets the group name.
     * 
     * @return _name the group name
     */
    public String getName() {
        return _name;
    }

    /**
     * Gets the agents.
     * 
     * @return _agents the agent array
     */
    public ArrayList<AgentProperties> getAgents() {
        // Returns the live list, so changes by the caller alter this group.
        return _agents;
    }

    /**
     * Gets the agents as a JSON string.
     * 
     * @return the JSON string of the agents
     */
    public String getAgentsJson() {
        // Writes the agents as a JSON array, the same form importAgentsJson reads, so the two
        // round-trip.
        Gson gson = new Gson();
        AgentProperties[] aps = new AgentProperties[_agents.size()];
        String json = gson.toJson(_agents.toArray(aps));
        return json;
    }

    /**
     * Parses agents from a JSON string.
     * 
     * @param json
     *            the JSON string of the agents
     * @return the agents
     */
    public static AgentProperties[] importAgentsJson(String json) {
        Gson gson = new Gson();
        AgentProperties[] aps = gson.fromJson(json, AgentProperties[].class);
        return aps;
    }

    /**
     * Gets the polling interval.
     * 
     * @return _interval the polling interval
     */
    public int getInterval() {
        return _interval;
    }

    /**
     * Sets the group name.
     * 
     * @param name
     *            the group name
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Compares this object with the specified object for order by group names.
     * 
     * @param obj
     *            The object to be compared.
     * @return a negative integer, zero, or a positive integer as this group's
     *         name is less than, equal to, or greater than the argument's
     *         group name.
     */
    public int compareTo(Object obj) {
        PollGroup pg2 = (PollGroup) obj;
        return _name.compareTo(pg2._name);
    }

    /**
     * Returns the group name.
     * 
     * @return _name the group name
     */
    public String toString() {
        return _name;
    }
}

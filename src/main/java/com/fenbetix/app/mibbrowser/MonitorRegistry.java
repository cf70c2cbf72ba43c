/*
 * Static cache of monitoring expressions and poll groups loaded from the pm_expression and pm_poll
 * tables. With debugMode off, doGetExpressions and doGetPolls read the database only while their
 * map is empty. Each row becomes an object whose variables are filled in by a second query on the
 * same connection, and the object is stored in an insertion-ordered map keyed by name. Once a map
 * is filled, later calls return a new list of the cached values and ignore the where clause, so
 * resetExpressions or resetPolls must be called to force a reload. All loading is serialized on
 * MonitorLocks.DB_LOCK.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.db.Database;
import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;
import com.fenbetix.util.Logger2;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MonitorRegistry implements Serializable {
   /**
    * Manual check of Expression evaluation: it builds "2*a+b/2" with a=10 and b=30 and prints the
    * result, which with normal operator precedence is 2*10 + 30/2 = 35; any Throwable is printed
    * instead.
    */
   public static void main(String[] args) {
      Expression expression = new Expression("test", "2*a+b/2", "test expr");
      OidVariable oidVariable = new OidVariable("a", ".1.3");
      oidVariable.setOidValue(10.0D);
      expression.addVar(oidVariable);
      OidVariable oidVariable2 = new OidVariable("b", ".1.4");
      oidVariable2.setOidValue(30.0D);
      expression.addVar(oidVariable2);

      try {
         System.out.println("result:" + expression.getResult());
      } catch (Throwable throwable) {
         System.out.println(throwable);
      }

   }

   /**
    * Private because all state and access are static.
    */
   private MonitorRegistry() {
   }

   /**
    * After this, the next getExpressions or getExpressionByName call reloads from pm_expression.
    */
   public static void resetExpressions() {
      _expressions.clear();
   }

   /**
    * After this, the next getPolls call reloads from pm_poll.
    */
   public static void resetPolls() {
      _polls.clear();
   }

   public static List<Expression> getExpressions() {
      return doGetExpressions(null);
   }

   /**
    * whereClause is appended verbatim after "where" and only matters when the cache is empty; rows
    * loaded through it still go into the shared cache, so a filtered first load leaves later
    * unfiltered calls seeing only those rows.
    */
   public static ArrayList<Expression> doGetExpressions(String whereClause) {
      boolean debugMode = ObfuscationFlags.debugMode;
      ArrayList<Expression> allExpressionList = new ArrayList<Expression>();
      int expressionCount = _expressions.size();
      if (!debugMode && expressionCount > 0) {
         allExpressionList.addAll(_expressions.values());
         return allExpressionList;
      } else {
         Connection connection = null;
         Statement statement = null;
         // Held for the whole load, including the variable query for each expression, so
         // concurrent loads run one at a time.
         synchronized (MonitorLocks.DB_LOCK) {
            label98: {
               try {
                  ResultSet resultSet;
                  try {
                     connection = Database.getConnection();
                     statement = connection.createStatement();
                     String sql = "select * from pm_expression";
                     if (!debugMode && whereClause != null) {
                        sql = sql + " where " + whereClause;
                     }

                     resultSet = statement.executeQuery(sql);

                     // A failure on one row is logged and skipped, so the other rows still load; a
                     // failure in getting the connection or running the query is logged, and the
                     // rows gathered so far are returned.
                     do {
                        if (!resultSet.next()) {
                           break label98;
                        }

                        try {
                           Expression expression = new Expression();
                           expression.setExpressionName(resultSet.getString("expression_name_c"));
                           expression.setExpression(resultSet.getString("expression_c"));
                           expression.setDescription(resultSet.getString("description_c"));
                           expression.setUnit(resultSet.getString("unit_c"));
                           setExpressionVars(connection, expression, expression.getExpressionName());
                           // put replaces an earlier entry with the same name but keeps its
                           // original position in the LinkedHashMap, while the returned list gets
                           // both rows.
                           _expressions.put(expression.getExpressionName(), expression);
                           allExpressionList.add(expression);
                        } catch (Exception e) {
                           Logger2.error(e);
                        }
                     } while (!debugMode);
                  } catch (Exception e) {
                     Logger2.error(e);
                     break label98;
                  }

                  return allExpressionList;
               } finally {
                  // Runs on every path, including the early return, while the lock is still held.
                  Database.closeStatement(statement);
                  Database.closeConnection(connection);
               }

            }
         }

         return allExpressionList;
      }
   }

   public static List<PollGroup> getPolls() {
      return doGetPolls(null);
   }

   /**
    * Follows the same load-once pattern as doGetExpressions for pm_poll rows; interval_c is read
    * as an int and agents_c as a string for each PollGroup.
    */
   public static ArrayList<com.fenbetix.app.mibbrowser.PollGroup> doGetPolls(String whereClause) {
      boolean debugMode = ObfuscationFlags.debugMode;
      ArrayList<com.fenbetix.app.mibbrowser.PollGroup> allPollList = new ArrayList<com.fenbetix.app.mibbrowser.PollGroup>();
      int pollGroupCount = _polls.size();
      if (!debugMode && pollGroupCount > 0) {
         allPollList.addAll(_polls.values());
         return allPollList;
      } else {
         Connection connection = null;
         Statement statement = null;

         synchronized (MonitorLocks.DB_LOCK) {
            label98: {
               try {
                  ResultSet resultSet;
                  try {
                     connection = Database.getConnection();
                     statement = connection.createStatement();
                     String sql = "select * from pm_poll";
                     if (!debugMode && whereClause != null) {
                        sql = sql + " where " + whereClause;
                     }

                     resultSet = statement.executeQuery(sql);

                     do {
                        if (!resultSet.next()) {
                           break label98;
                        }

                        try {
                           com.fenbetix.app.mibbrowser.PollGroup pollGroup = new com.fenbetix.app.mibbrowser.PollGroup(resultSet.getString("poll_name_c"), resultSet.getInt("interval_c"), resultSet.getString("agents_c"));
                           // Variables are read on the still-open connection before the group is
                           // cached.
                           setPollVars(connection, pollGroup, pollGroup.getName());
                           _polls.put(pollGroup.getName(), pollGroup);
                           allPollList.add(pollGroup);
                        } catch (Exception e) {
                           Logger2.error(e);
                        }
                     } while (!debugMode);
                  } catch (Exception e) {
                     Logger2.error(e);
                     break label98;
                  }

                  return allPollList;
               } finally {
                  Database.closeStatement(statement);
                  Database.closeConnection(connection);
               }
            }

            return allPollList;
         }

      }
   }

   /**
    * Insertion-ordered, so returned lists keep the row order of the load that filled them.
    */
   private static LinkedHashMap<String, Expression> _expressions = new LinkedHashMap<>();
   private static LinkedHashMap<String, com.fenbetix.app.mibbrowser.PollGroup> _polls = new LinkedHashMap<>();

   /**
    * Triggers a full load when the cache is empty, then looks up the name, giving null for an
    * unknown one; if the table itself is empty, the cache stays empty and every lookup queries
    * again.
    */
   public static Expression getExpressionByName(String expressionName) {
      if (!ObfuscationFlags.debugMode && _expressions.size() == 0) {
         getExpressions();
      }

      return _expressions.get(expressionName);
   }

   /**
    * Takes the text after the first '@' as the name, so "x@cpuLoad" gives "cpuLoad"; with no '@',
    * indexOf returns -1 and the whole string is used.
    */
   public static Expression getExpressionByOID(String expressionOID) {
      int indexOfat = expressionOID.indexOf("@");
      return getExpressionByName(expressionOID.substring(indexOfat + 1));
   }

   /**
    * Adds one OidVariable per pm_expression_vars row, reading name, OID and delta interval by
    * column position in select order; an error is logged and keeps the variables already added.
    */
   private static void setExpressionVars(Connection c, Expression expression, String expressionName) {
      boolean debugMode = ObfuscationFlags.debugMode;

      try {
         StringBuffer sb = new StringBuffer("select var_name_c, var_oid_c, delta_interval_c from ");
         sb.append("pm_expression_vars");
         sb.append(" where expression_name_c=? ");
         PreparedStatement pstmt = c.prepareStatement(sb.toString());
         pstmt.setString(1, expressionName);
         ResultSet rs = pstmt.executeQuery();

         do {
            if (!rs.next()) {
               break;
            }

            OidVariable var = new OidVariable();
            var.setVarName(rs.getString(1));
            var.setOidName(rs.getString(2));
            var.setInterval(rs.getInt(3));
            expression.addVar(var);
         } while (!debugMode && !debugMode);
      } catch (Exception e) {
         Logger2.error("setExpressionVars", e);
      }

   }

   /**
    * Adds one PollVariable per pm_poll_vars row; op_c is read as text and parsed, so a non-numeric
    * value throws NumberFormatException, which is logged and stops reading further rows.
    */
   private static void setPollVars(Connection c, PollGroup pollGroup, String pollName) {
      boolean debugMode = ObfuscationFlags.debugMode;

      try {
         StringBuffer sb = new StringBuffer("select var_name_c, var_oid_c, op_c from ");
         sb.append("pm_poll_vars");
         sb.append(" where poll_name_c=? ");
         PreparedStatement pstmt = c.prepareStatement(sb.toString());
         pstmt.setString(1, pollName);
         ResultSet rs = pstmt.executeQuery();

         do {
            if (!rs.next()) {
               break;
            }

            int op = Integer.parseInt(rs.getString(3));
            PollVariable var = new PollVariable(rs.getString(1), rs.getString(2), op);
            pollGroup.addVar(var);
         } while (!debugMode && !debugMode);
      } catch (Exception e) {
         Logger2.error("setPollVars", e);
      }

   }
}

/*
 * Declares the dashboard-claim and rewards-data loads shared by presenter and loader.
 */
package app.rewards.dashboard;

public interface DashboardLoader {



    void loadDashboard();



    void loadRewards();
}

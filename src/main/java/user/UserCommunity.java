/*
 * Builds a simulated population of workers by splitting a configured total between truthful
 * workers and spammers. The constructor reads the total and ratios from the shared configuration
 * but creates no workers. generateWorker must then be called with a distributor to fill the list.
 * Truthful workers get ids from 0 up to their count, spammers take the ids after them, and
 * spammers are further divided into up to three kinds by a second ratio setting.
 */
package user;

import config.Mainconfig;

import java.util.ArrayList;
import java.util.List;

public class UserCommunity {
    private List<Worker> workers;
    private double total;
    private double truthfulWorker = 0;
    private double spammers = 0;

    public UserCommunity() {
        initilized();
    }

    private void initilized() {
        workers = new ArrayList<Worker>();
        total = Mainconfig.getInstance().getTotalWorkers();
        // Splits on parentheses, commas and percent signs, so "fix(5)" yields ["fix","5"] and
        // "30%" yields ["30"].
        String[] ratioType = Mainconfig.getInstance().getListConfig().get("WorkerTypeRatio").split("[(,)%]");
        String typename = Mainconfig.getInstance().getListConfig().get("WorkerType").split("[(,)%]")[0];
        // The ratio counts spammers when the type is "spammer" and truthful workers otherwise. The
        // other group receives the remainder of the total.
        switch (typename) {
            case "spammer":
                spammers = getNumOfSpecificWorker(ratioType);
                truthfulWorker = total - spammers;
                break;
            default:
                truthfulWorker = getNumOfSpecificWorker(ratioType);
                spammers = total - truthfulWorker;
                break;
        }
        System.out.println("Truthful: "+this.truthfulWorker);
        System.out.println("Spammer: "+this.spammers);
    }

    /**
     * Creates the truthful workers and the spammers
     */
    public void generateWorker(WorkerDistributor distributor) {
        String feedbackModel = Mainconfig.getInstance().getListConfig().get("feedbackModel");
        if (truthfulWorker != 0) {
            List<Worker> ListTruthfulWorkers = new ArrayList<>();
            for (int i = 0; i < truthfulWorker; i++) {
                Worker worker = new Worker(i);
                worker.setChar(new TruthFulWorker());
                ListTruthfulWorkers.add(worker);
            }
            // Under TwoCoin the same truthful list is distributed twice, with modes 1 and 2. Every
            // other model uses a single pass with mode 0.
            switch (feedbackModel) {
                case "TwoCoin":
                    distributor.distribute(ListTruthfulWorkers, 1);
                    distributor.distribute(ListTruthfulWorkers, 2);
                    break;
                default:
                    distributor.distribute(ListTruthfulWorkers, 0);
                    break;
            }
            for (Worker w : ListTruthfulWorkers) {
                workers.add(w);
            }

        }
        if (spammers != 0) {
            // To assign different type of spammers, we need arrange spammers arrangement
            double[] listSpammers = getListSpammers();
            String[] spammersType = Mainconfig.getInstance().getListConfig().get("spammersType").split(";");
            for (int j = 0; j < spammers; j++) {
                // Spammer ids continue after the truthful ones; with 8 truthful workers, spammer
                // j=0 gets id 8.
                int id = (int) (j + truthfulWorker);
                Worker worker = new Worker(id);
                Spammer spammer = null;
                // listSpammers holds per-type counts used as running boundaries. For example,
                // counts [2,3,1] give j 0–1 the first type, j 2–4 the second type, and the rest
                // the third type.
                if (j < listSpammers[0]) {
                    spammer = addSpammers(spammersType[0]);
                } else if (j < listSpammers[0] + listSpammers[1]) {
                    spammer = addSpammers(spammersType[1]);
                } else {
                    spammer = addSpammers(spammersType[2]);
                }
                worker.setChar(spammer);
                workers.add(worker);

            }

        }

    }

    /**
     * Any type name other than "semi" or "random" produces a UniformSpammer.
     */
    private Spammer addSpammers(String type) {
        Spammer w = null;
        switch (type) {
            case "semi":
                w = new SemiSpammer();
                break;
            case "random":
                w = new RandomSpammer();
                break;
            default:
                w = new UniformSpammer();
                break;
        }
        return w;
    }

    private double[] getListSpammers() {
        double[] list = new double[3];
        for (int i = 0; i < list.length; i++) {
            list[i] = 0;
        }
        String spammersRatio = Mainconfig.getInstance().getListConfig().get("spammersRatio");
        String[] content = spammersRatio.split(";");
        for (int i = 0; i < content.length; i++) {
            String[] rest = content[i].split("[(,)%]");
            list[i] = getNumOfSpecificSpammer(rest);
        }
        // Fits the configured counts to the actual spammer total in order. For example, 10
        // spammers with [4,8,5] become [4,6,0]. With [4,3,1], the third slot takes the remaining
        // 3, so every spammer is covered.
        double rest = spammers;
        if (rest < list[0]) {
            list[0] = rest;
            list[1] = 0;
            list[2] = 0;
        } else {
            rest = rest - list[0];
            if (rest < list[1]) {
                list[1] = rest;
                list[2] = 0;
            } else {
                rest = rest - list[1];
                if (rest != list[2]) {
                    list[2] = rest;
                }
            }
        }
        return list;
    }

    private int getNumOfSpecificSpammer(String[] ratioType) {
        int num = 0;
        switch (ratioType[0]) {
            case "fix":
                num = Integer.parseInt(ratioType[1]);
                break;
            default:
                // Applies a percentage of the spammer count, truncated toward zero: "25" with 10
                // spammers gives 2.
                num = (int) (spammers / 100 * Double.parseDouble(ratioType[0]));
                break;
        }
        return num;
    }

    private int getNumOfSpecificWorker(String[] ratioType) {
        int num = 0;
        switch (ratioType[0]) {
            case "fix":
                num = Integer.parseInt(ratioType[1]);
                break;
            default:
                // Applies a percentage of the total, truncated toward zero: "30" with 47 workers
                // gives 14.
                num = (int) (total / 100 * Double.parseDouble(ratioType[0]));
                break;
        }
        return num;
    }

    public double getTotalWorkers() {
        return this.total;
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this community.
     */
    public List<Worker> getListOfWorker() {
        return this.workers;
    }
}

/* Stand-in for the app's server (stubs/server): the in-memory records of StubServer. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The records the server stand-in (StubServer) keeps in memory. Picture fields hold the server's
 * own paths ("/img/3.jpg"), made absolute with the caller's Host when answered.
 */
final class Records {

    private Records() {
    }

    /** A registered account (accountTyp 1 = company). */
    static class User {
        int uid;
        String phone = "";
        String password = "";
        String extKey;              // channel + ":" + extId for third-party accounts
        int channel;
        String nickname = "";
        String avatar = "";
        int sex;
        String sign = "";
        int accountTyp;
        int isActivity;
        String address = "";
        String addressDet = "";
        String tell = "";
        String cmpType = "";
        String cmpZz = "";
        String cmpDj = "";
        String cmpDm = "";
        int integral;
        double cash;
        long createTime;
        long lastAccessTime;
        final Set<String> signDays = new HashSet<>();
        final List<Integer> follows = new ArrayList<>();     // uids, newest first
        final Set<Integer> zannedUsers = new HashSet<>();
        final List<Integer> collections = new ArrayList<>(); // resource ids, newest first
        final Set<Integer> cart = new LinkedHashSet<>();     // self-media pids
    }

    /** A published resource of one of the categories (firstTypeKey 0-12, needs 20). */
    static class Res {
        int id;
        int owner;
        int firstTypeKey;
        String title = "";
        String phone = "";
        String content = "";
        int city;
        String secondtype = "";     // dictionary id as posted
        int isrequest;
        List<String> imgPath = new ArrayList<>();
        List<String> imgPathBig = new ArrayList<>();
        long createTime;
        int viewCount;
        int phoneCount;
        int lowCount;
        int top;
        int bigflg;
        int badge;                  // list badge: 0 none, 1 hot, 2 recommended, 3 spread
        final Set<Integer> zans = new HashSet<>();
        /** category fields, under the keys the detail answers with */
        final JsonObject fields = new JsonObject();
    }

    /** A self-media account offered for promotion (type 1-7). */
    static class Pers {
        int pid;
        int owner;
        int type;
        String name = "";
        double price;
        int number;
        String acctyp = "";         // dictionary id as posted
        String address = "";
        String rejectType = "";
        String detail = "";
        String twoDim = "";
        List<String> headPath = new ArrayList<>();
        List<String> descPath = new ArrayList<>();
        long createTime;
        int readCount;
        final Set<Integer> zans = new HashSet<>();
        final List<Comment> comments = new ArrayList<>(); // newest first
    }

    static class Comment {
        int id;
        int uid;
        String content;
        long createTime;
    }

    /** A promotion task dispatched to the owners of the chosen self-media accounts. */
    static class Task {
        int id;
        int owner;
        String title = "";
        String group = "";
        String content = "";
        String url = "";
        List<String> img = new ArrayList<>();
        double price;
        long createTime;
    }

    /**
     * One line of a task, for one account. status: 1 to do, 2 done, 3 refused by the receiver,
     * 4 result rejected, 8 paying, 10 accepted.
     */
    static class Order {
        int id;
        int taskId;
        int perId;
        int receiver;
        int status;
        double price;
        long createTime;
        List<String> endpath = new ArrayList<>();
        String completeContent = "";
        String rejectReason = "";
        boolean deletedBySender;
        boolean deletedByReceiver;
    }
}

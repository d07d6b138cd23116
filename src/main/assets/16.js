{
 "list": [
  {
   "japanese": "先生、質問があります",
   "chinese": "老师，我有问题",
   "url": "http://www.service.example/oral/16_1.mp3"
  },
  {
   "japanese": "宿題を忘れました",
   "chinese": "我忘了带作业",
   "url": "http://www.service.example/oral/16_2.mp3"
  },
  {
   "japanese": "もう一度お願いします",
   "chinese": "请再说一遍",
   "url": "http://www.service.example/oral/16_3.mp3"
  }
 ]
}